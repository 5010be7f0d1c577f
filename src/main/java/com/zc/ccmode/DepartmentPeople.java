package com.zc.ccmode;

/**
 * A person of the contacts: name, phone and position in the department.
 */
public class DepartmentPeople {
    public String id;
    public String name;
    public String mobile;
    public String position;
}
