package belrorex;

/**
 * Position of the sun from the latitude and the hour of the year. No longitude or time zone is
 * given, so the hour of the day is taken as solar time: the sun culminates at 12h.
 */
class transPos {

	/**
	 * Altitude of the sun above the horizon in radians. lat is the latitude in radians; hoy is the
	 * hour of the year, 0 = 1 January 0h, and may be fractional.
	 */
	public double getHC(double lat, double hoy) {
		return getHCAZ(lat,hoy)[0];
	}

	/**
	 * {altitude, azimuth} in radians, the azimuth clockwise from north as the wind directions are.
	 */
	public double[] getHCAZ(double lat, double hoy) {

		// Declination from the day of the year (Cooper): +23.45º at the June solstice, −23.45º in
		// December. The hour angle is 15º per hour from solar noon, negative in the morning.
		int doy=(int) Math.floor(hoy/24.0);
		double dec=Math.toRadians(23.45)*Math.sin(2.0*Math.PI*(284.0+doy+1)/365.0);
		double ah=Math.toRadians(15.0*(hoy-doy*24.0-12.0));

		double hc=Math.asin(Math.sin(lat)*Math.sin(dec)+Math.cos(lat)*Math.cos(dec)*Math.cos(ah));
		double az=Math.atan2(-Math.cos(dec)*Math.sin(ah),Math.sin(dec)*Math.cos(lat)-Math.cos(dec)*Math.sin(lat)*Math.cos(ah));
		if (az<0) {az+=2.0*Math.PI;}

		double [] result={hc,az};
		return result;
	}
}
