/*
 * Maps the config answer: code and message beside a data part with the app's id and logo and a
 * nested config holding the list page address and app name. Each part is a plain public field with
 * a getter, and any part the answer omits stays null, so data and config need checking before they
 * are read.
 */
package common.model;

/**
 * The SDK's config for an app (mechanism): its id, logo, name and the page of its list.
 */
public class MechanismModel {
    public String code;
    public String message;
    public DataDTO data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        public String id;
        public String logo;
        public ConfigDTO config;

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public ConfigDTO getConfig() {
            return config;
        }

        public static class ConfigDTO {
            public String listUrl;
            public String appName;

            public String getListUrl() {
                return listUrl;
            }

            public String getAppName() {
                return appName;
            }
        }
    }
}
