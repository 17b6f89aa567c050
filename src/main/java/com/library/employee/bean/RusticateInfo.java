/*
 * A code and message envelope around a list of villages, each a name and code pair.
 */
package com.library.employee.bean;

import java.util.List;

/** Reply of food/findElderAddressInfo: villages (name, code). */
public class RusticateInfo {
    private String code;
    private String msg;
    /**
     * Null, not empty, when the reply has no data list.
     */
    private List<DataDTO> data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataDTO> getData() { return data; }

    public static class DataDTO {
        private String name;
        private String code;

        public String getName() { return name; }
        public String getCode() { return code; }
    }
}
