package com.evvilin.will.resources;

public final class R {
	private R() {
	}

	public final static class xml {
		private xml() {
		}

		public final static int network_security_config = 2131689472;
	}

	public final static class string {
		private string() {
		}

		public final static int app_name = 2131492868;
	}
}
