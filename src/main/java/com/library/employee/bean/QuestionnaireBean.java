/*
 * Models a questionnaire as a four-level tree: questionnaire, areas, quotes that each wrap one
 * question, and each question's type and option cells. Reading it means walking questionAreas,
 * then each area's questionQuotes, then getQuestion and its optionCells. Every level is read-only.
 */
package com.library.employee.bean;

import java.util.List;

/** Questionnaire from api/questionnaire/query: areas, each quoting questions with options. */
public class QuestionnaireBean {
    private int pkQuestionnaire;
    /**
     * Null, not empty, when the reply omits the list, so loops over it need a null guard.
     */
    private List<QuestionAreasBean> questionAreas;

    public int getPkQuestionnaire() {
        return pkQuestionnaire;
    }

    public List<QuestionAreasBean> getQuestionAreas() {
        return questionAreas;
    }

    public static class QuestionAreasBean {
        private String name;
        private List<QuestionQuotesBean> questionQuotes;

        public String getName() {
            return name;
        }

        public List<QuestionQuotesBean> getQuestionQuotes() {
            return questionQuotes;
        }

        /**
         * An extra wrapper level: the question itself sits one step down, behind getQuestion.
         */
        public static class QuestionQuotesBean {
            private QuestionBean question;

            public QuestionBean getQuestion() {
                return question;
            }

            public static class QuestionBean {
                private String name;
                private TypeBean type;
                private List<OptionCellsBean> optionCells;

                public String getName() {
                    return name;
                }

                public TypeBean getType() {
                    return type;
                }

                public List<OptionCellsBean> getOptionCells() {
                    return optionCells;
                }

                /**
                 * Only key is exposed; value is held with no getter.
                 */
                public static class TypeBean {
                    private String key;
                    private String value;

                    public String getKey() {
                        return key;
                    }
                }

                public static class OptionCellsBean {
                    /**
                     * Option key; it reads 0 if absent, so 0 cannot be told from a missing key.
                     */
                    private int pkOptionCell;
                    private String context;

                    public int getPkOptionCell() {
                        return pkOptionCell;
                    }

                    public String getContext() {
                        return context;
                    }
                }
            }
        }
    }
}
