/*
 * Holds one question and its context as fourteen strings, each set one by one through its setter.
 * The object reaches the next screen by Java serialization, which writes every non-transient
 * field, so id and type are carried as well even though they have setters only.
 */
package com.example.logel.xnjk_student.Model;

import java.io.Serializable;

/**
 * Passed to QusetionActivity as the "question" Intent extra, so it must stay Serializable; it is
 * filled field by field from the server's reply, every value as a String.
 */
public class QuestionModel implements Serializable {
    /**
     * testId, total and logId sit beside the question's own fields, so a single object carries the
     * question together with those three values and nothing else has to be passed with it.
     */
    private String testId;
    private String total;
    private String logId;
    private String answer;
    private String classification;
    private String explains;
    /**
     * Only a setter exists, so code reading this object elsewhere cannot get the id through this
     * class, though serialization still carries it.
     */
    private String id;
    /**
     * option1 to option4 are four separate slots, each with its own getter and setter, rather than
     * a list; adding a fifth slot means a new field and a new pair of methods.
     */
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    /**
     * Stays null unless setPic is called, so code showing the picture must handle a null getPic().
     */
    private String pic;
    private String question;
    private String type;

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getExplains() {
        return explains;
    }

    public void setExplains(String explains) {
        this.explains = explains;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setType(String type) {
        this.type = type;
    }
}
