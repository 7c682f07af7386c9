/*
 * Plain data for one tab; TabGroupView keys selection and lookup by id.
 */
package com.alvolio.build.view;

/**
 * <br>类描述:标签项
 */
public class TabItem {
    public int id;
    public int order;
    public String title;
    public int drawable;
    public String name;
}
