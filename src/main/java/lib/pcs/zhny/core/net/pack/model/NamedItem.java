package lib.pcs.zhny.core.net.pack.model;

/**
 * An item shown by its name (implemented by net.pack.mybase.CityInfo and CountysInfo).
 */
public interface NamedItem {
	String getName();
}
