/*
 * Holds a name, description and integer code, all private and unexposed.
 */
package errors

class ErrorDescriptor(private val name: String, private val description: String, private val code: Int)
