/*
 * Declares an empty class IconAnimator with no members.
 */
package com.cybetro.views

class IconAnimator
