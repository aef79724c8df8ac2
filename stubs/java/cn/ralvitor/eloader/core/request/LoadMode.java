// Stand-in for the maker's image-loader SDK (eloader): how a load may use the caches and network.
package cn.ralvitor.eloader.core.request;

public enum LoadMode {
    AUTO
}
