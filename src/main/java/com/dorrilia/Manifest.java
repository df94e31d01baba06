/*
 * Holds the package-scoped permission name string used for C2D messaging.
 */
package com.dorrilia;

public final class Manifest {

    public final static class permission {
		public static final String C2D_MESSAGE = "com.dorrilia.permission.C2D_MESSAGE";
	}
}
