/*
 * Code and message envelope around a list of subsidy entries, each a key and type name.
 */
package com.library.employee.bean;

import java.util.List;

/** Reply of food/findSubsidyAll. */
public class SubsidyType {
    private String code;
    private String msg;
    private List<DataDTO> data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataDTO> getData() { return data; }

    public static class DataDTO {
        /**
         * Reads 0 when absent.
         */
        private int pkSusidy;
        private String subsidyType;

        public int getPkSusidy() { return pkSusidy; }
        public String getSubsidyType() { return subsidyType; }
    }
}
