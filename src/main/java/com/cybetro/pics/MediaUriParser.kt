/*
 * Class with no members and no constructor parameters.
 */
package com.cybetro.pics

class MediaUriParser
