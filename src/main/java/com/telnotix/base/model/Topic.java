package com.telnotix.base.model;

/**
 * A topic of the home page; HomeLoader only holds a list of them.
 */
public class Topic {
}
