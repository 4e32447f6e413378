/*
 * Parsed form of one video's play detail: plain text fields describing the video, then
 * playChannels, one entry per play source, each with its own episode list.
 */
package app.yyds.library_network.bean;

import java.util.List;

/**
 * A video's detail with its play sources and their episodes.
 */
public class PlayVodDetailBean {
    private String vodName;
    private String vodClass;
    private String vodArea;
    private String vodYear;
    private String vodActor;
    private String vodRemarks;
    private String vodSerial;
    private String vodBlurb;
    /**
     * Stays null when the JSON has no playChannels, so callers check before iterating.
     */
    private List<PlayChannelsDTO> playChannels;

    public String getVodName() {
        return vodName;
    }

    public String getVodClass() {
        return vodClass;
    }

    public String getVodArea() {
        return vodArea;
    }

    public String getVodYear() {
        return vodYear;
    }

    public String getVodActor() {
        return vodActor;
    }

    public String getVodRemarks() {
        return vodRemarks;
    }

    public String getVodSerial() {
        return vodSerial;
    }

    public String getVodBlurb() {
        return vodBlurb;
    }

    public List<PlayChannelsDTO> getPlayChannels() {
        return playChannels;
    }

    public static class PlayChannelsDTO {
        private String name;
        private String code;
        /**
         * Episodes of this source as strings in the order the JSON lists them; the name and code
         * beside them are what tell sources apart.
         */
        private List<String> serial;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public List<String> getSerial() {
            return serial;
        }
    }
}
