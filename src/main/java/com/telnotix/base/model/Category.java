package com.telnotix.base.model;

/**
 * A goods category of the home page; HomeLoader only holds a list of them.
 */
public class Category {
}
