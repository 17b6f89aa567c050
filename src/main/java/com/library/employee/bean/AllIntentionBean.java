/*
 * Holds one intention registration: the visitor's personal data, the chosen intention, and an
 * answer sheet tying a questionnaire to the option cells picked. All nested types are
 * Serializable, so the whole object graph can be serialized with the bean.
 */
package com.library.employee.bean;

import java.io.Serializable;
import java.util.List;

/** Intention registration from api/intentionregister/queryall, opened read-only in the form. */
public class AllIntentionBean implements Serializable {
    private int pkIntentionRegister;
    /**
     * The visit date is a raw long as received.
     */
    private long visitDate;
    private PersonalInfoBean personalInfo;
    private KeyValueBean intention;
    private QuestionAnswerSheetBean questionAnswerSheet;

    public int getPkIntentionRegister() {
        return pkIntentionRegister;
    }

    public long getVisitDate() {
        return visitDate;
    }

    public PersonalInfoBean getPersonalInfo() {
        return personalInfo;
    }

    public KeyValueBean getIntention() {
        return intention;
    }

    public QuestionAnswerSheetBean getQuestionAnswerSheet() {
        return questionAnswerSheet;
    }

    public static class PersonalInfoBean implements Serializable {
        private String name;
        private String mobilePhone;
        private String address;
        /**
         * The area's full name is kept apart from the free-text address.
         */
        private AreaAddressBean areaAddress;
        private KeyValueBean sex;

        public String getName() {
            return name;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getAddress() {
            return address;
        }

        public AreaAddressBean getAreaAddress() {
            return areaAddress;
        }

        public KeyValueBean getSex() {
            return sex;
        }
    }

    public static class AreaAddressBean implements Serializable {
        private String fullName;

        public String getFullName() {
            return fullName;
        }
    }

    /**
     * A different class from ActivityBean.KeyValueBean despite the same name; key has no getter,
     * so only value can be read.
     */
    public static class KeyValueBean implements Serializable {
        private String key;
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class QuestionAnswerSheetBean implements Serializable {
        private QuestionnaireBean questionnaire;
        /**
         * Each answer points to one chosen option cell by its key, pkOptionCell.
         */
        private List<QuestionAnswersBean> questionAnswers;

        public QuestionnaireBean getQuestionnaire() {
            return questionnaire;
        }

        public List<QuestionAnswersBean> getQuestionAnswers() {
            return questionAnswers;
        }
    }

    public static class QuestionnaireBean implements Serializable {
        /**
         * Identifies which questionnaire the answers belong to.
         */
        private int pkQuestionnaire;

        public int getPkQuestionnaire() {
            return pkQuestionnaire;
        }
    }

    public static class QuestionAnswersBean implements Serializable {
        private OptionCellBean optionCell;

        public OptionCellBean getOptionCell() {
            return optionCell;
        }
    }

    public static class OptionCellBean implements Serializable {
        private int pkOptionCell;

        public int getPkOptionCell() {
            return pkOptionCell;
        }
    }
}
