/*
 * Gives four names in this package to types declared in the common and util packages.
 */
package utils

typealias SettingsStore = common.SettingsStore
typealias ErrorReporter = common.ErrorReporter
typealias ToastHelper = util.ToastHelper
typealias StatusBarHelper = util.StatusBarUtil
