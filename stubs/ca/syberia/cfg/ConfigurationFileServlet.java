// Stand-in for the Apollo host's configuration download and upload (/config), written from this library's
// callers (ConfigurationAccordion): GET with instrumentId sends the instrument's configuration as a file; a
// multipart POST of a file and instrumentId (the servlet is declared with a multipart-config) replaces it,
// and answers with a message, "INFO: ..." or "ERROR: ...".
package ca.syberia.cfg;

import ca.syberia.field.NmxInstrumentId;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

public class ConfigurationFileServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final String INSTRUMENT_ID = "instrumentId";

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		ConfigService service = ConfigServiceFinder.get(NmxInstrumentId.parseId(request.getParameter(INSTRUMENT_ID)));
		if (service == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "No configuration for " + request.getParameter(INSTRUMENT_ID));
			return;
		}
		response.setContentType("text/plain;charset=UTF-8");
		response.setHeader("Content-Disposition", "attachment; filename=\"configuration.txt\"");
		service.write(response.getWriter());
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		String instrumentId = request.getParameter(INSTRUMENT_ID);
		Part file = request.getPart("file");
		String message;
		try {
			ConfigService service = instrumentId == null ? null : ConfigServiceFinder.get(NmxInstrumentId.parseId(instrumentId));
			if (service == null || file == null) {
				message = "ERROR: No configuration for " + instrumentId + " or no file";
			}
			else {
				service.replace(new InputStreamReader(file.getInputStream(), StandardCharsets.UTF_8));
				message = "INFO: Configuration of " + instrumentId + " replaced by " + file.getSubmittedFileName();
			}
		}
		catch (IOException | IllegalArgumentException e) {
			message = "ERROR: " + e.getMessage();
		}
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
	}
}
