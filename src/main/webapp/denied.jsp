<html><head><title>Access denied</title></head><body>
<%@ include file="header.jspf" %>
<h1>Access denied</h1>
<p><bean:message key="error.accesslevel"/></p>
</body></html>
