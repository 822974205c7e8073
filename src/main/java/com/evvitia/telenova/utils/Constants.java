/*
 * Holds static app-wide values: the call permission request code, base URLs, and the endpoint URLs
 * built from them. The URL strings are public static non-final fields, so they are computed once
 * when each nested class is initialised.
 */
package com.evvitia.telenova.utils;

public class Constants {
    public static class PERMISSIONS {
       /**
        * Request code used when asking for the call permission; it comes back in the permission
        * result.
        */
       public static final int CALL = 9999;
    }

    public static class APP {
        public static String NOTIFICATION_SENDER_ID = "YOUR_SENDER_ID";
        public static String ROOT_URL = "https://www.streamhub.example/app/channel/";
        public static String ROOT_URL_APP = "https://www.streamhub.example/app/";
    }
    public static class URLS {
        /**
         * Concatenated once at class initialisation: reassigning APP.ROOT_URL afterwards does not
         * change the URLs already built.
         */
        public static String URL_GET_VIDEOS = APP.ROOT_URL + "sql/read/get.videos.php";
        public static String URL_GET_CATEGORIE = APP.ROOT_URL + "sql/read/get.categorie.php";
        public static String URL_GET_NEWS = APP.ROOT_URL + "sql/read/get.news.php";
        public static String URL_GET_PROGRAMMI = APP.ROOT_URL + "sql/read/get.programmi.php";
        public static String URL_GET_SLIDER = APP.ROOT_URL + "sql/read/get.slider.php";
        public static String URL_GET_BANNER = APP.ROOT_URL + "sql/read/get.banner.php";
        public static String URL_CREATE_DEVICE = APP.ROOT_URL +"sql/create/device.php";
        /**
         * Built from ROOT_URL_APP, not ROOT_URL like the other endpoints.
         */
        public static String URL_SAVE_VIDEO_STATS = APP.ROOT_URL_APP +"save.video.stats.php";
        public static String TELENOVA_SITE = "https://www.broadcaster.example/";
        public static String URL_UPDATE_PREFERITI = APP.ROOT_URL+"sql/update/preferiti.php";

    }
    public static class ACTIVITY_RESULTS {

    }



}
