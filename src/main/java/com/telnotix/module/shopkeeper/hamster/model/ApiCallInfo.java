package com.telnotix.module.shopkeeper.hamster.model;

/** The tag of one call to the shop's server, handed to its ApiResultListener. */
public class ApiCallInfo {
}
