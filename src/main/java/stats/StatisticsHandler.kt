/*
 * Lets this package use the log-only statistics handler by its name.
 */
package stats

typealias StatisticsHandler = statistics.StatisticsHandler
