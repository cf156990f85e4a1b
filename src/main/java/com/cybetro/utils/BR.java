package com.cybetro.utils;

/**
 * Declares no members, so no field can be read from it.
 */
public class BR {
}
