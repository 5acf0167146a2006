<html><head><title>Restricted ISPs</title></head><body>
<%@ include file="header.jspf" %>
<h1>Restricted ISPs</h1>
<html:errors/>
<html:form action="/selectRestrictedISP" method="post">
  <html:select property="ispName">
    <logic:notEmpty name="ispRestrictionReportForm" property="ispList"><html:options property="ispList"/></logic:notEmpty>
  </html:select>
  <html:submit property="action" value="view"/>
  <html:submit property="action" value="download"/>
  <html:submit property="action" value="delete"/>
</html:form>
<h2>Affected dialing profiles</h2>
<table border="1">
  <tr><th>Device</th><th>Dialing profile</th></tr>
  <logic:notEmpty name="ispRestrictionReportForm" property="affectedList">
  <logic:iterate id="dp" name="ispRestrictionReportForm" property="affectedList">
    <tr><td><bean:write name="dp" property="ID"/></td><td><bean:write name="dp" property="name"/></td></tr>
  </logic:iterate>
  </logic:notEmpty>
</table>
<h2>All ISP options</h2>
<table border="1">
  <tr><th>Name</th><th>Type</th><th>Info</th><th>Restricted</th></tr>
  <logic:notEmpty name="ispRestrictionReportForm" property="ispOptionList">
  <logic:iterate id="op" name="ispRestrictionReportForm" property="ispOptionList">
    <tr><td><bean:write name="op" property="name"/></td><td><bean:write name="op" property="type"/></td>
        <td><bean:write name="op" property="info"/></td><td><bean:write name="op" property="restricted"/></td></tr>
  </logic:iterate>
  </logic:notEmpty>
</table>
</body></html>
