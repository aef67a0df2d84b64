/*
 * Gives the settings store, error reporter and bitmap helper further names here.
 */
package util

typealias SettingsStore = common.SettingsStore
typealias MmkvHelper = common.SettingsStore
typealias ErrorReporter = common.ErrorReporter
typealias ImageSaver = BitmapHelper
