// Stand-in for the platform's forum community kinds.
package com.zalvovan;

public enum ForumCommunityType {
	OFFICIAL, GUILD
}
