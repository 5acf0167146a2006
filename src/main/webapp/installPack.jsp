<html><head><title>Install ISP option pack</title></head><body>
<%@ include file="header.jspf" %>
<h1>Install an ISP option pack</h1>
<html:errors/>
<html:form action="/installPack" method="post" enctype="multipart/form-data">
  <html:hidden property="action" value="create"/>
  <p>ISP option pack file (XML): <html:file property="fileData"/></p>
  <html:submit value="Install"/>
</html:form>
</body></html>
