// Stand-in for the maker's image-loader SDK (eloader): a failed load.
package cn.ralvitor.eloader.core;

public class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
