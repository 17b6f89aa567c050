package com.library.employee.bean;

import java.util.List;

/** Reply of food/reservation: code "200", or one {code, data} result per failed item. */
public class FoodOrderResponse {
    private String code;
    private List<DataDTO> data;

    public String getCode() { return code; }
    public List<DataDTO> getData() { return data; }

    public static class DataDTO {
        private String code;
        private String data;

        public String getCode() { return code; }
        public String getData() { return data; }
    }
}
