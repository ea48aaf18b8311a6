/*
 * Declares an empty open class that other classes can extend.
 */
package i.d

open class d
