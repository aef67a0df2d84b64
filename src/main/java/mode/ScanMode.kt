/*
 * Makes the function code enum available here as ScanMode.
 */
package mode

typealias ScanMode = constant.FunctionType
