/*
 * Wraps a page of elders in a code, message and data envelope whose data holds the list. Only the
 * elder rows are Serializable, so a single ListDTO can be serialized on its own while the envelope
 * cannot.
 */
package com.library.employee.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of food/findElderByPkOrganization: a page of elders. */
public class SubElder {
    private String code;
    private String msg;
    private DataDTO data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataDTO getData() { return data; }

    public static class DataDTO {
        private List<ListDTO> list;

        public List<ListDTO> getList() { return list; }

        /** One elder; chooseBtn is the client-side selection mark. */
        public static class ListDTO implements Serializable {
            /**
             * Reads 0 when absent.
             */
            private int pkPersonalInfo;
            private String name;
            private String mobile;
            private String addr;
            private String idNumber;
            private String orgImg;
            /**
             * Starts false on a fresh object unless the reply sets it, and setChooseBtn changes it
             * in place, so a selection lives only in this instance.
             */
            private boolean chooseBtn;

            public int getPkPersonalInfo() { return pkPersonalInfo; }
            public String getName() { return name; }
            public String getMobile() { return mobile; }
            public String getAddr() { return addr; }
            public String getIdNumber() { return idNumber; }
            public String getOrgImg() { return orgImg; }
            public boolean isChooseBtn() { return chooseBtn; }
            public void setChooseBtn(boolean chooseBtn) { this.chooseBtn = chooseBtn; }
        }
    }
}
