/*
 * Holds a long id, a description and a boxed Integer status; because Status is an Integer,
 * getStatus returns null until setStatus is called.
 */
package com.example.agahiyab.model;

public class DataModelUserOffer {

    private long Id;
    private String Description;
    private Integer Status;
    public Integer getStatus() {
        return Status;
    }
    public void setStatus(Integer status) {
        Status = status;
    }
    public long getId() {
        return Id;
    }
    public void setId(long id) {
        Id = id;
    }
    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }


}
