/*
 * Models a page of meal deliveries and defines their display order. ListDTO is Comparable, so a
 * list of rows sorts by menu day, then by meal (breakfast, then lunch, then any other status),
 * then with the group header ahead of its follow-on rows. getDate turns null into an empty string,
 * so both the comparison and readers of the date never see null. The first flag is the only field
 * with a setter and is left for a caller to set.
 */
package com.library.employee.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of food/findDeliverFood and food/findOver: a page of meal deliveries. */
public class DeliveredFood {
    private String code;
    private String msg;
    private DataDTO data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataDTO getData() { return data; }

    public static class DataDTO {
        private List<ListDTO> list;

        public List<ListDTO> getList() { return list; }

        /**
         * One delivery. date is the group header text ("" on the follow-on rows of a group);
         * menuDate (ms) and menuStatus order the rows, a header first within its meal.
         */
        public static class ListDTO implements Serializable, Comparable<ListDTO> {
            private String pkMealRecord;
            private long menuDate;
            private String date;
            private String menuStatus;
            private String name;
            private String detailedAddress;
            private String mobile;
            private String food;
            private String latitude;
            private String longitude;
            private String sendPersonalName;
            private String takeOutTime;
            private String imagName;
            /**
             * Starts as false, and setFirst is the only way this class changes it.
             */
            private boolean first;

            public String getPkMealRecord() { return pkMealRecord; }
            public String getDate() { return date == null ? "" : date; }
            public String getMenuStatus() { return menuStatus; }
            public String getName() { return name; }
            public String getDetailedAddress() { return detailedAddress; }
            public String getMobile() { return mobile; }
            public String getFood() { return food; }
            public String getLatitude() { return latitude; }
            public String getLongitude() { return longitude; }
            public String getSendPersonalName() { return sendPersonalName; }
            public String getTakeOutTime() { return takeOutTime; }
            public String getImagName() { return imagName; }
            public boolean isFirst() { return first; }
            public void setFirst(boolean first) { this.first = first; }

            @Override
            public int compareTo(ListDTO o) {
                // Puts the earlier menu day first. Comparing the values avoids the overflow that
                // subtracting two longs and casting the result to int could cause.
                if (menuDate != o.menuDate) {
                    return menuDate < o.menuDate ? -1 : 1;
                }
                // Ranks run from 0 to 2, so the difference stays between -2 and 2 and cannot
                // overflow; for example, Lunch against Dinner gives 1 - 2 = -1.
                int meal = mealRank(menuStatus) - mealRank(o.menuStatus);
                if (meal != 0) {
                    return meal;
                }
                // A header row (non-empty date) scores 0 and a follow-on row scores 1, so a header
                // sorts before its followers. Two headers, or two followers, of the same day and
                // meal compare equal.
                return (getDate().isEmpty() ? 1 : 0) - (o.getDate().isEmpty() ? 1 : 0);
            }

            private static int mealRank(String status) {
                // Matching is exact and case-sensitive, so any other value, including null or
                // Dinner, ranks 2.
                if ("BreakFast".equals(status)) {
                    return 0;
                }
                return "Lunch".equals(status) ? 1 : 2;
            }
        }
    }
}
