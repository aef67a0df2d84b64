/*
 * Gives the function code enum a further name, CameraType, in this package.
 */
package constants

typealias CameraType = constant.FunctionType
