/*
 * Collects a family record in four parts: a list of children, one family info, one parent and one
 * set of question lists, each part a nested class with plain accessors. The nested classes are
 * inner, not static, so each of their instances is tied to an enclosing StudengDocModel.
 */
package com.alvolio.build.model;

import java.io.Serializable;
import java.util.List;

public class StudengDocModel implements Serializable {

    /**
     * Stored by reference; a null list and an empty list are different states, and nothing here
     * replaces null with empty.
     */
    private List<FamilyChild> familyChild;
    private FamilyInfo familyInfo;
    private FamilyParent familyParent;
    private FamilyQuestion familyQuestion;

    public List<FamilyChild> getFamilyChild() {
        return familyChild;
    }

    public FamilyInfo getFamilyInfo() {
        return familyInfo;
    }

    public FamilyParent getFamilyParent() {
        return familyParent;
    }

    public FamilyQuestion getFamilyQuestion() {
        return familyQuestion;
    }

    public void setFamilyChild(List<FamilyChild> familyChild) {
        this.familyChild = familyChild;
    }

    public void setFamilyInfo(FamilyInfo familyInfo) {
        this.familyInfo = familyInfo;
    }

    public void setFamilyParent(FamilyParent familyParent) {
        this.familyParent = familyParent;
    }

    public void setFamilyQuestion(FamilyQuestion familyQuestion) {
        this.familyQuestion = familyQuestion;
    }

    /**
     * Inner class, not static: creating one needs an enclosing StudengDocModel, as in doc.new
     * FamilyInfo(), and each instance keeps a hidden reference to that object.
     */
    public class FamilyInfo implements Serializable {

        /**
         * childNum is a plain int and is not checked against the size of the familyChild list on
         * the outer object.
         */
        private int childNum;
        private String familyTypeName;
        /**
         * oldLive and parentLost are ints, 0 until set; no values are defined for them here.
         */
        private int oldLive;
        private int parentLost;

        public int getChildNum() {
            return childNum;
        }

        public String getFamilyTypeName() {
            return familyTypeName;
        }

        public int getOldLive() {
            return oldLive;
        }

        public int getParentLost() {
            return parentLost;
        }

        public void setChildNum(int childNum) {
            this.childNum = childNum;
        }

        public void setFamilyTypeName(String familyTypeName) {
            this.familyTypeName = familyTypeName;
        }

        public void setOldLive(int oldLive) {
            this.oldLive = oldLive;
        }

        public void setParentLost(int parentLost) {
            this.parentLost = parentLost;
        }
    }

    /**
     * Also an inner class, so serializing a FamilyParent on its own writes its hidden enclosing
     * StudengDocModel too, because the outer class is Serializable.
     */
    public class FamilyParent implements Serializable {

        private String appellationName;
        /**
         * The birthday is kept as a string, so no date parsing or format check happens here.
         */
        private String birthday;
        private String city;
        private String educationName;
        private String jobName;
        /**
         * Province, city and region are separate strings, with no check that they agree.
         */
        private String province;
        private String realname;
        private String region;

        public String getAppellationName() {
            return appellationName;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCity() {
            return city;
        }

        public String getEducationName() {
            return educationName;
        }

        public String getJobName() {
            return jobName;
        }

        public String getProvince() {
            return province;
        }

        public String getRealname() {
            return realname;
        }

        public String getRegion() {
            return region;
        }

        public void setAppellationName(String appellationName) {
            this.appellationName = appellationName;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setEducationName(String educationName) {
            this.educationName = educationName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setRegion(String region) {
            this.region = region;
        }
    }

    /**
     * One entry of the familyChild list; as an inner class it needs an outer instance before it
     * can be built.
     */
    public class FamilyChild implements Serializable {

        private String birthday;
        /**
         * The fields ending in Name are all strings stored as given, null until set.
         */
        private String bornName;
        private String crawlName;
        private String electricName;
        private String milkName;
        private String name;
        /**
         * An int, 0 until set; the class does not say what each value stands for.
         */
        private int sex;
        private String sleepName;
        private String walkName;

        public String getBirthday() {
            return birthday;
        }

        public String getBornName() {
            return bornName;
        }

        public String getCrawlName() {
            return crawlName;
        }

        public String getElectricName() {
            return electricName;
        }

        public String getMilkName() {
            return milkName;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public String getSleepName() {
            return sleepName;
        }

        public String getWalkName() {
            return walkName;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setBornName(String bornName) {
            this.bornName = bornName;
        }

        public void setCrawlName(String crawlName) {
            this.crawlName = crawlName;
        }

        public void setElectricName(String electricName) {
            this.electricName = electricName;
        }

        public void setMilkName(String milkName) {
            this.milkName = milkName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSleepName(String sleepName) {
            this.sleepName = sleepName;
        }

        public void setWalkName(String walkName) {
            this.walkName = walkName;
        }
    }

    /**
     * Shares its name with the outer field familyQuestion and also holds a field of that name, so
     * doc.getFamilyQuestion().getFamilyQuestion() reaches the inner list.
     */
    public class FamilyQuestion implements Serializable {

        /**
         * These are three separate lists of Question objects, and a question in one list is not
         * checked against the others.
         */
        private List<Question> familyQuestion;
        private List<Question> growQuestion;
        private List<Question> studyQuestion;

        public List<Question> getFamilyQuestion() {
            return familyQuestion;
        }

        public List<Question> getGrowQuestion() {
            return growQuestion;
        }

        public List<Question> getStudyQuestion() {
            return studyQuestion;
        }

        public void setFamilyQuestion(List<Question> familyQuestion) {
            this.familyQuestion = familyQuestion;
        }

        public void setGrowQuestion(List<Question> growQuestion) {
            this.growQuestion = growQuestion;
        }

        public void setStudyQuestion(List<Question> studyQuestion) {
            this.studyQuestion = studyQuestion;
        }
    }

    /**
     * Holds only a name string and is the element type of all three lists in FamilyQuestion.
     */
    public class Question implements Serializable {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
