/*
 * Holds one item name, set by the constructor and changeable through the setter.
 */
package org.bralaza.model;

public class DrawerItem {
	
	public String ItemName;
	
	public DrawerItem(String itemName)
	{
		this.ItemName = itemName;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName( String itemName) {
		ItemName = itemName;
	}

}
