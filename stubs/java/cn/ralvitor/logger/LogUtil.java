// Stand-in for the maker's logging SDK under its other name: the same logger as cn.ralvitor.log.Logger.
package cn.ralvitor.logger;

public class LogUtil extends cn.ralvitor.log.Logger {
}
