/*
 * Gives the function code enum its name in this package as well.
 */
package enums

typealias FunctionType = constant.FunctionType
