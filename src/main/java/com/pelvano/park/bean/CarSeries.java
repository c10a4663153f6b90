/*
 * Plain data holder for a car series: brand and series ids, name, image, price, and grouping
 * letters.
 */
package com.pelvano.park.bean;

import java.io.Serializable;

public class CarSeries implements Serializable {

	public String  BrandId;
	public String  ImageUrl;
	public String  SeriesId;
	public double   Price;
	public String  SeriesName;
	public String  FirstLetter;
	public String  SeriesGroupName;

}
