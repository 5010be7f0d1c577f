package com.zc;

/**
 * A row of the contacts: type 3 a department (data: Department), 4 the people's heading, 5 a
 * person (data: DepartmentPeople).
 */
public class ZCContactViewItem {
    public int type;
    public Object data;
}
