/*
 * Models a response envelope with code, msg and a list of menu entries, where each entry holds a
 * date, a status and a list of dishes. Every class here implements Serializable, so the whole
 * graph can pass through Java serialization, provided any value put in an Object-typed field is
 * serializable too. DishesDTO is the only class with logic: its compareTo lets dish lists be
 * sorted, for example with Collections.sort, by menuDate and then by hCode. Everything else is
 * plain getters and setters with no checks.
 */
package com.library.employee.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class FoodDataBean implements Serializable {

    /**
     * code and msg are kept as Strings exactly as set; nothing in this class interprets them.
     */
    private String code;
    private String msg;
    /**
     * Null until set. getData returns this same list, so changes made to the returned list change
     * this bean.
     */
    private List<DataDTO> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * A single menu entry. Its own menuDate and status sit alongside the dishes list.
     */
    public static class DataDTO implements Serializable {
        private int pkDishMenu;
        /**
         * This menuDate is separate from the menuDate inside each DishesDTO; nothing here copies
         * one into the other.
         */
        private long menuDate;
        private Object organization;
        private Object operator;
        private MenuStatusDTO menuStatus;
        /**
         * version is Object here, not int as in other beans, so it reads null when unset.
         */
        private Object version;
        private String week;
        /**
         * Stored by reference and null until set. Sorting the returned list reorders this entry's
         * dishes in place.
         */
        private List<DishesDTO> dishes;

        public int getPkDishMenu() {
            return pkDishMenu;
        }

        public void setPkDishMenu(int pkDishMenu) {
            this.pkDishMenu = pkDishMenu;
        }

        public List<DishesDTO> getDishes() {
            return dishes;
        }

        public void setDishes(List<DishesDTO> dishes) {
            this.dishes = dishes;
        }

        public long getMenuDate() {
            return menuDate;
        }

        public void setMenuDate(long menuDate) {
            this.menuDate = menuDate;
        }

        public Object getOrganization() {
            return organization;
        }

        public void setOrganization(Object organization) {
            this.organization = organization;
        }

        public Object getOperator() {
            return operator;
        }

        public void setOperator(Object operator) {
            this.operator = operator;
        }

        public MenuStatusDTO getMenuStatus() {
            return menuStatus;
        }

        public void setMenuStatus(MenuStatusDTO menuStatus) {
            this.menuStatus = menuStatus;
        }

        public Object getVersion() {
            return version;
        }

        public void setVersion(Object version) {
            this.version = version;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }


        /**
         * Serializable key, value and props holder; props is untyped.
         */
        public static class MenuStatusDTO implements Serializable {
            private String key;
            private String value;
            private Object props;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public Object getProps() {
                return props;
            }

            public void setProps(Object props) {
                this.props = props;
            }
        }

        /**
         * The natural ordering looks only at menuDate and hCode, so two dishes with different
         * names but the same menuDate and hCode compare as 0. A sorted set keyed on this ordering
         * keeps only one of them.
         */
        public static class DishesDTO implements Serializable, Comparable<DishesDTO> {

            private Object date;
            private String name;
            /**
             * count, stockToLeave and quantity are independent ints; nothing here keeps them in
             * step.
             */
            private int count;
            private int pkDish;
            private Object dineWay;
            /**
             * Stored as a double with no rounding, so a total summed from prices can carry binary
             * fraction error.
             */
            private double price;
            private Object dishTypeName;
            private String imageName;
            private int pkOrganization;
            private Object iOrder;
            private Object pkDateTypeDish;
            private int pkDishMenu;
            private String key;
            private int stockToLeave;
            private int quantity;
            private Object pkHRecordDetails;
            /**
             * This menuDate is the first sort key in compareTo.
             */
            private long menuDate;
            private String value;
            /**
             * Defaults to false; it is not consulted by compareTo.
             */
            private boolean first;
            /**
             * This is the second sort key in compareTo. It must be non-null on both objects
             * whenever their menuDates tie, because String.compareTo throws NullPointerException
             * on a null receiver or argument.
             */
            private String hCode;

            /**
             * Accessor names keep a lowercase h after get and set, so the JavaBeans property name
             * they form is "hCode".
             */
            public String gethCode() {
                return hCode;
            }

            public void sethCode(String hCode) {
                this.hCode = hCode;
            }

            public boolean isFirst() {
                return first;
            }

            public void setFirst(boolean first) {
                this.first = first;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public int getPkDishMenu() {
                return pkDishMenu;
            }

            public void setPkDishMenu(int pkDishMenu) {
                this.pkDishMenu = pkDishMenu;
            }


            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public long getMenuDate() {
                return menuDate;
            }

            public void setMenuDate(long menuDate) {
                this.menuDate = menuDate;
            }


            public Object getPkHRecordDetails() {
                return pkHRecordDetails;
            }

            public void setPkHRecordDetails(Object pkHRecordDetails) {
                this.pkHRecordDetails = pkHRecordDetails;
            }

            public int getStockToLeave() {
                return stockToLeave;
            }

            public void setStockToLeave(int stockToLeave) {
                this.stockToLeave = stockToLeave;
            }


            public Object getDate() {
                return date;
            }

            public void setDate(Object date) {
                this.date = date;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getPkDish() {
                return pkDish;
            }

            public void setPkDish(int pkDish) {
                this.pkDish = pkDish;
            }

            public Object getDineWay() {
                return dineWay;
            }

            public void setDineWay(Object dineWay) {
                this.dineWay = dineWay;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public Object getDishTypeName() {
                return dishTypeName;
            }

            public void setDishTypeName(Object dishTypeName) {
                this.dishTypeName = dishTypeName;
            }

            public String getImageName() {
                return imageName;
            }

            public void setImageName(String imageName) {
                this.imageName = imageName;
            }

            public int getPkOrganization() {
                return pkOrganization;
            }

            public void setPkOrganization(int pkOrganization) {
                this.pkOrganization = pkOrganization;
            }

            public Object getIOrder() {
                return iOrder;
            }

            public void setIOrder(Object iOrder) {
                this.iOrder = iOrder;
            }

            public Object getPkDateTypeDish() {
                return pkDateTypeDish;
            }

            public void setPkDateTypeDish(Object pkDateTypeDish) {
                this.pkDateTypeDish = pkDateTypeDish;
            }


            // Orders by menu date first, then by hCode.
            @Override
            public int compareTo(@NonNull DishesDTO dishesDTO) {
                // Comparing with > and < instead of returning a subtraction avoids long overflow
                // and the cast to int. For example, 100 against 200 returns -1, and 200 against
                // 100 returns 1.
                if (menuDate>dishesDTO.getMenuDate()){
                    return 1;
                }else if (menuDate<dishesDTO.getMenuDate()){
                    return -1;

                }else{
                    // Tie on menuDate falls to String.compareTo, which compares char by char, so
                    // "10" sorts before "9". The @NonNull annotation on the argument adds no
                    // runtime null check.
                    if(hCode.compareTo(dishesDTO.gethCode())>0){
                        return 1;
                    }else if (hCode.compareTo(dishesDTO.gethCode())<0){
                        return -1;
                    }
                    // Reached only when both menuDate and hCode are equal. The method only ever
                    // returns -1, 0 or 1.
                    return 0;
                }

            }

        }
    }
}
