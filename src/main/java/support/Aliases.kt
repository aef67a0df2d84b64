/*
 * Names the shared settings store and the error reporter in this package.
 */
package support

typealias SettingsStore = common.SettingsStore
typealias ErrorReporter = common.ErrorReporter
