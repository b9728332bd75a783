/*
 * News row plus visit date and visitors; HqDiaoyanAdapter falls back to releasedate.
 */
package com.zenviria.net;

/** An investor-relations (调研) row. */
public class NListdy extends NListxw {
	private String researchdate, researcher;
	public String getResearchdate() { return researchdate; }
	public String getResearcher() { return researcher; }
}
