/*
 * Declares an empty marker interface named IModel with no members.
 */
package com.cybetro.a18.data

interface IModel
