package b4j.example;

import anywheresoftware.b4a.BA;

public class httpjob {
	public BA ba;
	public String _jobname = "";
	public boolean _success = false;

	public String _initialize(BA _ba, String _name, Object _target) throws Exception {
		ba = _ba;
		_jobname = _name;
		return "";
	}

	// posts the text as a form; jobdone is raised with this job when the answer comes
	public String _poststring(String _link, String _text) throws Exception {
		httputils2service._submitjob(this, _link, _text);
		return "";
	}
}
