/*
 * Object tree the decrypted app config is parsed into: ad slots, message addresses and links, each
 * group a Serializable holder with getters only, so the whole config can travel in an Intent or
 * Bundle. Any part absent from the JSON stays null, including the boxed flag and number of a slot,
 * so readers check for null before unboxing.
 */
package app.yyds.library_network.bean;

import java.io.Serializable;

/**
 * The app config: ad slots, share addresses and the download and privacy links.
 */
public class ConfigBean implements Serializable {
    private AdsDTO ads;
    private MessageDTO message;
    private IosConfigDTO iosConfig;

    public AdsDTO getAds() {
        return ads;
    }

    public MessageDTO getMessage() {
        return message;
    }

    public IosConfigDTO getIosConfig() {
        return iosConfig;
    }

    public static class AdsDTO implements Serializable {
        /**
         * The splash test expects this value in AdsConfig.APP_ADS_ID and as the id the ad SDK
         * holder is started with.
         */
        private String appId;
        private SlotDTO launch;
        private SlotDTO banner;
        private SlotDTO fullscreen;
        private SlotDTO insert;
        private SlotDTO flow;
        private SlotDTO rewarded;

        public String getAppId() {
            return appId;
        }

        public SlotDTO getLaunch() {
            return launch;
        }

        public SlotDTO getBanner() {
            return banner;
        }

        public SlotDTO getFullscreen() {
            return fullscreen;
        }

        public SlotDTO getInsert() {
            return insert;
        }

        public SlotDTO getFlow() {
            return flow;
        }

        public SlotDTO getRewarded() {
            return rewarded;
        }

        /**
         * One ad slot; pb is only given for the fullscreen slot.
         */
        public static class SlotDTO implements Serializable {
            private String id;
            /**
             * Boxed, so a slot without isShow reads as null rather than false; unboxing it
             * unchecked throws a NullPointerException.
             */
            private Boolean isShow;
            private Integer pb;

            public String getId() {
                return id;
            }

            public Boolean getIsShow() {
                return isShow;
            }

            public Integer getPb() {
                return pb;
            }
        }
    }

    public static class MessageDTO implements Serializable {
        private String shareUrl;
        private String qq;

        public String getShareUrl() {
            return shareUrl;
        }

        public String getQq() {
            return qq;
        }
    }

    public static class IosConfigDTO implements Serializable {
        private String androidDownload;
        /**
         * The splash test expects this and tvAuthUrl to end up in Config.PRIVACY_URL and
         * Config.TV_AUTH_URL.
         */
        private String privacy;
        private String tvAuthUrl;

        public String getAndroidDownload() {
            return androidDownload;
        }

        public String getPrivacy() {
            return privacy;
        }

        public String getTvAuthUrl() {
            return tvAuthUrl;
        }
    }
}
