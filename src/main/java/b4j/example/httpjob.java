package b4j.example;

import anywheresoftware.b4a.BA;

public class httpjob {
	public BA ba;
	public String _vvvvvvvv6 = "";
	public boolean _vvvvvvvv7 = false;

	public String _initialize(BA _ba, String _name, Object _target) throws Exception {
		ba = _ba;
		// the job's name
		_vvvvvvvv6 = _name;
		return "";
	}

	// posts the text as a form; jobdone is raised with this job when the answer comes
	public String _vvvvvvvv2(String _link, String _text) throws Exception {
		httputils2service._submitjob(this, _link, _text);
		return "";
	}
}
