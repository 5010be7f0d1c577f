package common.model;

/**
 * The server's recommendations: each opens its page.
 */
public class RecommendModel {
    public static class DataDTO {
        public static class RecordsDTO {
            public String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
