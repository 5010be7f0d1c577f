package common.model;

import java.util.List;

/**
 * The server's answer with a collection's videos.
 */
public class VideoCollectionModel {
    public String code;
    public String message;
    public DataDTO data;

    public static class DataDTO {
        public List<RecordsDTO> records;

        /** A video of the collection. */
        public static class RecordsDTO extends common.model.DataDTO {
        }
    }
}
