/*
 * Plain data holder for one holiday; the tests write it under holidays/<id>, so its id, title and
 * year become that node's children.
 */
package com.ayon.pojos;

public class Holiday {

    private String id;
    private String title;
    private int year;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
